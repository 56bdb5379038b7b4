/*
 * Keeps listeners in a list and, on fireEvent, wraps the given object in a BackupSetEvent and
 * hands it to each listener on the caller's thread. addListener and fireEvent lock the same
 * instance, so a registration from another thread waits until a running dispatch finishes.
 */
package com.ixdaria.client;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;

public class BackupSetEventDispatcher
    extends EventSourceBase
    implements BackupSetEventSource
{
    public static final String debugProperty = System.getProperty("com.ixdaria.afc.event.BackupSetEvent.debug");
    
    /**
     * Read once at class load; only the text true, in any letter case, turns on the log line in
     * fireEvent.
     */
    public static final boolean debug = "true".equalsIgnoreCase(debugProperty);
    
    // Private vars
    private String prefix = "";
    private int count = 0;
    private LinkedList listeners = new LinkedList();
    
    /**
     * Registers a listener to be called for each event fired
     */
    public synchronized void addListener(BackupSetEventListener listener)
    {
        listeners.add(listener);
    }
    
    /**
     * Call the onEvent() method for all registered listeners
     */
    public synchronized void fireEvent(Object obj)
    {
        if (debug)
        {
            String thread = Thread.currentThread().getName();
            
            // MessageFormat indices: {0} timestamp, {1} thread name, {2} obj, {3} listener count;
            // doubled quotes print as single quotes. obj must be non-null while debug is on.
            String template = "{0} [BackupSetEvent.fireLogErrorEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            String message = MessageFormat.format(template, (Object[]) new String[] { DateTimeUtil.getTimestamp(), thread, obj.toString(), Integer.toString(listeners.size())});
            System.out.println(message);
        }
        
        // One event is built per call, and that same instance goes to every listener in
        // registration order.
        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = listeners.iterator(); i.hasNext();)
        {
            BackupSetEventListener listener = (BackupSetEventListener) i.next();
            listener.onEvent(event);
        }
    }
}
