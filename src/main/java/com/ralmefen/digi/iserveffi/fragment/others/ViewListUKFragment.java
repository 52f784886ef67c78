/*
 * Lists ResponeUk entries for the signed-in user and, when one is picked, downloads its file into
 * an "iserve" folder on external storage and opens it as a PDF. onCreateView wires a RecyclerView,
 * a swipe-to-refresh layout and an endless-scroll listener, all of which call generateNews, which
 * sends the user's npk through UkService together with this fragment. setListData is the method
 * here that fills the adapter and stops the loading indicators. viewdetailuk records the chosen
 * entry in res and selectedUk, then starts a DownloadFile task that reads both fields on and off
 * the UI thread. The download is started only if write permission is already granted.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmefen.digi.iserveffi.R;
import com.ralmefen.digi.iserveffi.adapter.EndlessRecyclerOnScrollListener;
import com.ralmefen.digi.iserveffi.adapter.recyclerview.UKListAdapter;
import com.ralmefen.digi.iserveffi.entity.News;
import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;
import com.ralmefen.digi.iserveffi.fragment.home.HomeFragment;
import com.ralmefen.digi.iserveffi.global.GlobalType;
import com.ralmefen.digi.iserveffi.helper.FragmentPage;
import com.ralmefen.digi.iserveffi.service.common.ChangeActivityService;
import com.ralmefen.digi.iserveffi.service.retrofit.UkService;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ViewListUKFragment extends FragmentPage {

    private RecyclerView mRecyclerView;
    private UKListAdapter mAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<News> listNews = new ArrayList<>();
    /**
     * Set together with selectedUk in viewdetailuk; doInBackground reads it for the saved file
     * name, so it must be non-null before a DownloadFile task runs.
     */
    private ResponeUk res;
    /**
     * Read by onPostExecute to build the path of the file it opens; it holds the same record as
     * res.
     */
    private ResponeUk selectedUk;
    /**
     * Built once in onCreateView; each DownloadFile shows a fresh dialog from it and keeps that
     * dialog in the dialog field so onPostExecute can dismiss it.
     */
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;


    private ViewPager viewPager;
    private CardView mainCardView;

    private ChangeActivityService cai = new ChangeActivityService();

    private static String file_url = "http://10.21.224.101:30102/uk/download/";

    private class dto {
        String filePath;
        FragmentPage page;

        public FragmentPage getPage() {
            return page;
        }

        public void setPage(FragmentPage page) {
            this.page = page;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * Sets title, fragment id 10007 and a back arrow whose target is a new HomeFragment.
     */
    public ViewListUKFragment() {
        super.setTitlePage("Uji Kompetensi");
        super.setFragmentId(10007);
        super.setChangeToArrowBack(true);
        super.setBackFragment(new HomeFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater with this themed context applies the app theme to
        // the layout whatever the host activity's theme is.
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), R.style.AppTheme_iserve_application);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        View rootView = localInflater.inflate(R.layout.fragment_list_uk, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_news_event);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and is filled only through setListData.
        mAdapter = new UKListAdapter(new ArrayList<>(), R.layout.recycleview_row_list_uk, this);
        mRecyclerView.setAdapter(mAdapter);

        // The page number reaches generateNews, but the request it builds carries only the npk.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                generateNews(false, current_page);
            }
        };

        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_news);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The swipe indicator is shown straight away for the first load; setListData turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh passes true, so generateNews clears the adapter and resets the
                // scroll listener before requesting again.
                generateNews(true, 0);
            }
        });

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarNewsEvent);

        // Non-cancelable and not auto-dismissed, so a dialog shown from this builder closes only
        // through dialog.dismiss in onPostExecute.
        builder = new MaterialDialog.Builder(getContext())
                .title("Load data")
                .titleColorRes(R.color.colorPrimary)
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(getContext(), R.color.monsoon))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);

        // Initial load without clearing, which shows the progress bar.
        generateNews(false, 0);

        return rootView;
    }

    /**
     * With refreshLayout true the list and progress bar are hidden and only the swipe indicator
     * shows; otherwise the progress bar is shown, and both paths then issue the same getlistuk
     * request.
     */
    public void generateNews(boolean refreshLayout, int page) {
        if (refreshLayout) {
            mAdapter.clearApplications();
            endlessRecyclerOnScrollListener.reset();
            mRecyclerView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        Log.d("JERI", "MASUK FRAGMENT LIST UK");
        SharedPreferences prefs = getActivity().getBaseContext().getSharedPreferences("iServePreferences", getActivity().getBaseContext().MODE_PRIVATE);
        // Falls back to an empty string when no npk is stored, and that empty value is still sent.
        final String npk = prefs.getString("profile_npk", "");

        Log.d("JERI", "npk" + npk);
        UkService service = new UkService((AppCompatActivity) getActivity(), this);
        Log.d("JERI", "setalah service" + npk);
        ResponeUk requestDTO = new ResponeUk();
        requestDTO.setNpk(npk);
        List<News> coba = new ArrayList<>();

        NewsEvent news = new NewsEvent();
        news.setHeadertext("Uji Kompetensi Periode 2016");
        news.setCreatedDate(System.currentTimeMillis());

        // The request object holds only the npk; setListData in this class is what later shows the
        // list again and hides the indicators.
        service.getlistuk(requestDTO, "tes");

    }

    /**
     * Prepares and starts the download of the chosen record's file, storing the record first
     * because the background task reads it from fields rather than from its arguments.
     */
    public void viewdetailuk(ResponeUk data) {

        Log.d("JERI", "masukkkk lempar" + data);
        // This ViewUKFragment receives the record through selecteduk but is not displayed by this
        // method.
        ViewUKFragment m = new ViewUKFragment();
        m.selecteduk(data);
        selectedUk = data;
        res = data;
        SharedPreferences prefs = getContext().getSharedPreferences("iServePreferences", getContext().MODE_PRIVATE);
        final String ipServer = prefs.getString("ipServer", "http://server.example");
        final String url = ipServer + ":" + GlobalType.PORT_MODULE_CONFIGURATION+"/download/uk/download/";

        // When permission is missing it is only requested with request code 1; nothing in this
        // method resumes the download, so the user must pick the entry again.
        if (checkPermission()) {
            new ViewListUKFragment.DownloadFile().execute(url+data.getFilepath()+".po");
        } else {
            requestPermission();
        }

    }


    /**
     * Replaces the whole adapter content rather than appending, then shows the list and stops both
     * the swipe indicator and the progress bar.
     */
    public void setListData(List<ResponeUk> list) {
        mAdapter.clearApplications();
        mAdapter.addNews(list);
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts null and swallows IOException, so the finally block in doInBackground can close
     * streams that were never opened or were already closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Both paths are canonicalised and the result must start with the base path plus a separator:
     * with base /sdcard/iserve, "a.pdf" gives /sdcard/iserve/a.pdf and passes, while "../a.pdf"
     * resolves to /sdcard/a.pdf and throws IOException.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Copies a response body in 4096-byte chunks into a file of the given name inside the public
     * Downloads directory.
     */
    private void downloadFile(ResponseBody body, String name) throws IOException {
        Log.d("JERI", "CHECK PERMISSION 3");
        int count;
        byte[] data = new byte[4096];
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
        // resolveInside rejects any name that would land outside the Downloads directory, throwing
        // IOException before a file is opened.
        File outputFile = resolveInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        OutputStream output = new FileOutputStream(outputFile);
        long total = 0;
        long startTime = System.currentTimeMillis();
        Log.d("JERI", "CHECK PERMISSION 4");
        while ((count = bis.read(data)) != -1) {

            total += count;
            double totalMb = Math.round(total / (Math.pow(1024, 2)));
            int progress_temp = (int) (100L * total / fileSize);
            long currentTime = System.currentTimeMillis() - startTime;

            output.write(data, 0, count);
        }
        Log.d("JERI", "CHECK PERMISSION 5");
        output.flush();

        output.close();
        bis.close();
    }

    /**
     * Runs the download: onPreExecute shows the wait dialog on the UI thread, doInBackground
     * copies the file and returns "TRUE" or "FALSE", and onPostExecute closes the dialog and opens
     * the file.
     */
    class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            dialog = builder.show();
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // equalsIgnoreCase lets the "TRUE" from doInBackground match, and the getActivity
            // check skips the viewer when the fragment is no longer attached.
            if (s.equalsIgnoreCase("true") && getActivity() != null) {
                File file = new File("/sdcard/iserve/" + selectedUk.getFilepath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opened as a PDF through ACTION_VIEW with a file Uri; FLAG_ACTIVITY_NO_HISTORY
                // keeps the viewer off the back stack.
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                getActivity().startActivity(intent);
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
                // Dereferences res, so the task relies on viewdetailuk having set it before
                // execute.
                Log.d("JERI",res.getFilepath());


            InputStream input = null;
            OutputStream output = null;
            URLConnection conection = null;
            try {
                Log.d("JERI", "***** MKDIR**");
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "iserve");
                boolean success = true;
                // The mkdirs result is only logged; if the folder is still missing, opening the
                // output stream throws and the task returns "FALSE".
                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                if (success) {
                    Log.d("JERI", "***** success MKDIR**");
                } else {
                    Log.d("JERI", "***** gagal MKDIR**");
                }
                int count;
                URL url = new URL(f_url[0]);
                Log.d("JERI", "BIKIN KONEKSI 3");
                // This connection supplies only the content length; url.openStream below opens a
                // second connection to read the body.
                conection = url.openConnection();
                Log.d("JERI", "BIKIN KONEKSI 2");
                conection.connect();
                Log.d("JERI", "BIKIN KONEKSI 1");
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                Log.d("JERI", "DAOPAT INPUTSTREAM");
                input = new BufferedInputStream(url.openStream(), 8192);

                // The output file is created through resolveInside, so a filepath that escapes the
                // folder raises IOException and ends in "FALSE".
                Log.d("JERI", "BIKIN OUTPUTSTREAM");
               // Output stream
                output = new FileOutputStream(resolveInside(folder, res.getFilepath()));
                Log.d("JERI", "DAPET OUTPUTSTREAM");

                byte data[] = new byte[1024];
                Log.d("JERI", "BIKIN FILE");
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // Progress is published only when the length is known; 512 of 2048 bytes
                        // gives "25". No onProgressUpdate is overridden, so these values are not
                        // shown.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }
                Log.d("JERI", "BIKIN FILE SELESAI");
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                Log.d("JERI", "3");

                return "TRUE";
            } catch (Exception e) {
                // Any failure, including a bad URL, I/O error or rejected file name, becomes
                // "FALSE"; String.valueOf turns a null message into the text "null".
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return "FALSE";
            } finally {
                // Closing again after the success path is harmless through closeQuietly, and only
                // HTTP connections are disconnected.
                closeQuietly(output);
                closeQuietly(input);
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }
            }
        }
    }


}
