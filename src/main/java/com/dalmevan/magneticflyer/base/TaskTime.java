/*
 * A per-frame task list. Subclasses override act, start adds the task once to a shared static
 * list, and ScreensController.render calls actTasks every frame. A task stays while act returns
 * true; returning false, as the base act does, removes it. Calling start or stop from inside act
 * changes the list during iteration.
 */
package com.dalmevan.magneticflyer.base;

import java.util.Iterator;
import java.util.LinkedList;

public class TaskTime
{
    private static LinkedList<TaskTime> sTasks = new LinkedList<TaskTime>();

    protected float mTime = 0;

    public TaskTime()
    {

    }

    public boolean act(float delta)
    {
        return false;
    }

    public void start()
    {
        synchronized (sTasks)
        {
            if (!sTasks.contains(this))
            {
                sTasks.add(this);
            }
        }
    }

    public void stop()
    {
        synchronized (sTasks)
        {
            sTasks.remove(this);
        }
    }

    public static void actTasks(float delta)
    {
        synchronized (sTasks)
        {
            Iterator<TaskTime> iter = sTasks.iterator();
            while (iter.hasNext())
            {
                TaskTime task = iter.next();
                // mTime gathers a third of each delta, e.g. 0.3 s of frames adds 0.1.
                task.mTime += delta/3;
                if (!task.act(delta))
                {
                    iter.remove();
                }
            }
        }
    }

}
