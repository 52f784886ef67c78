/*
 * Base fragment that screens extend to share navigation state: an ID, a selected page, a title, a
 * back-arrow flag and a link to the fragment to return to. The hook methods do nothing here.
 * Callers can invoke them on any FragmentPage, and only subclasses that override a hook react to
 * it.
 */
package com.ralmefen.digi.iserveffi.helper;

import android.support.v4.app.Fragment;

import com.ralmefen.digi.iserveffi.adapter.DynamicMenuItem;

public class FragmentPage extends Fragment {

    /**
     * Starts at 0, which is not one of the GlobalFragmentMap IDs. A page whose ID was never set
     * can therefore be told apart from real screens.
     */
    private int fragmentId = 0 ;
    private int selectedPage = 0 ;
    private boolean changeToArrowBack = false ;
    private String titlePage ;
    /**
     * Stays null until setBackFragment is called, so code that follows these links backwards must
     * stop at null.
     */
    private FragmentPage backFragment = null ;



    public void backAction(){
        return ;
    }

    public void setDynamicMenuListener(DynamicMenuItem menu){
        return ;
    }

    public void doSomethingAfterGetDataFromServer(Object object){
        return ;
    }

    public  void  doSomething( Object object , int id ){
        return ;
    }

    public  void doSomething1( Object object , int id){
        return ;
    }

    public  void  doSomething2( Object object , int id ){
        return ;
    }

    public  void  doSomething3( Object object , int id ){
        return ;
    }

    public void actionForListAdapter(Object object){
        return ;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public boolean isChangeToArrowBack() {
        return changeToArrowBack;
    }

    public void setChangeToArrowBack(boolean changeToArrowBack) {
        this.changeToArrowBack = changeToArrowBack;
    }

    public String getTitlePage() {
        return titlePage;
    }

    public void setTitlePage(String titlePage) {
        this.titlePage = titlePage;
    }

    public FragmentPage getBackFragment() {
        return backFragment;
    }

    public void setBackFragment(FragmentPage backFragment) {
        this.backFragment = backFragment;
    }
}
