/*
 * Searches lists of GlobalTypeEntity records. It can find a type ID by name, optionally narrowed
 * by category and module, or collect the children of a parent. Every comparison ignores case. Each
 * compared field of every visited entity must be non-null, or the call throws.
 */
package com.ralmefen.digi.iserveffi.helper;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class GlobalTypeUtil {

    /**
     * Returns the type ID of the first entity whose category, module ID and name all match. For
     * example, name "leave", category "abs" and module "m1" match an entity holding "Leave", "ABS"
     * and "M1". A null or empty list, or no match, returns the initial empty result.
     */
    public static String getGlobalTypeId ( String name , List<GlobalTypeEntity> globalTypeList , String category , String modulId ){
        String result = "" ;
        if ( globalTypeList != null && globalTypeList.size() > 0 ){
            for ( GlobalTypeEntity globalTypeEntity : globalTypeList ){
                if ( globalTypeEntity.getCategory().equalsIgnoreCase(category) && globalTypeEntity.getModulId().equalsIgnoreCase(modulId) ){
                    if ( globalTypeEntity.getName().equalsIgnoreCase(name) ){
                        result = globalTypeEntity.getTypeId();
                        break ;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same search by name alone. If one name appears under several categories, it returns
     * whichever entry comes first in the list.
     */
    public static String getGlobalTypeId ( String name , List<GlobalTypeEntity> globalTypeList ){
        String result = "" ;
        if ( globalTypeList != null && globalTypeList.size() > 0 ){
            for ( GlobalTypeEntity globalTypeEntity : globalTypeList ){
                if ( globalTypeEntity.getName().equalsIgnoreCase(name) ){
                    result = globalTypeEntity.getTypeId();
                    break ;
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list of every entity whose parent matches, in list order. The list is empty
     * when nothing matches.
     */
    public static List<GlobalTypeEntity> getChildren ( List<GlobalTypeEntity> globalTypeEntities , String parent ){
        List<GlobalTypeEntity> result = new ArrayList<>();
        if ( globalTypeEntities != null && globalTypeEntities.size() > 0 ){
            for ( GlobalTypeEntity globalTypeEntity : globalTypeEntities ){
                if ( globalTypeEntity.getParent().equalsIgnoreCase(parent) ){
                    result.add(globalTypeEntity);
                }
            }
        }
        return result;
    }

}
