/*
 * Runnable that loads the icons of the given ignore list.
 */
package com.cydenex.tm.applist;

class IgnoreListLoader implements Runnable{

    final IgnoreList list;

    IgnoreListLoader(IgnoreList list){
        this.list = list;
    }
    @Override
    public void run() {
        list.loadIcons();
    }
}
