/*
 * Runnable whose run does nothing; it only keeps the main activity.
 */
package com.cydenex.tm.applist;

class EmptyRunnable implements Runnable {

    final TaskManagerMain main;

    EmptyRunnable(TaskManagerMain main) {
        this.main = main;
    }

    @Override
    public void run() {
    }
}
