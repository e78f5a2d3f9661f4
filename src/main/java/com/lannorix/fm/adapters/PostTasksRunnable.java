/*
 * Runs on the adapter's handler and hands the loaded task list to setTasks, which copies it and
 * refreshes the list.
 */
package com.lannorix.fm.adapters;

import java.util.List;

final class PostTasksRunnable
    implements Runnable
{

    final LoadTasksThread thread;
    final List tasks;

    PostTasksRunnable(LoadTasksThread loadtasksthread, List list)
    {
        thread = loadtasksthread;
        tasks = list;
    }

    public final void run()
    {
        thread.adapter.setTasks(tasks);
    }
}
