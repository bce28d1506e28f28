/*
 * Tells whether a collection-like object should be treated as empty.
 */
package com.calsavan.keytechcloud.utils;

import java.util.List;
import java.util.Queue;
import java.util.Set;

public class CheckUtils {

    /**
     * Returns true for an empty List, Set or Queue. It also returns true for null and for any
     * other type, such as a Map or an array, because none of the instanceof checks match those.
     */
    public static boolean listIsNull(Object list){
        // TODO: 更多集合的判断
        if(list instanceof List){
            return ((List)list)==null ||((List)list).size()<=0;
        }
        if(list instanceof Set){
            return ((Set)list)==null ||((Set)list).size()<=0;
        }
        if(list instanceof Queue){
            return ((Queue)list)==null ||((Queue)list).size()<=0;
        }
        return true;
    }

}
