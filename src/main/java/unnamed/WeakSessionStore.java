/*
 * Session registry that groups HttpSessions by cluster id, which is the node id with its last
 * dot-suffix removed. Each session is held only through a WeakReference, so collected sessions
 * drop out of lookups. addSession and removeSession derive the cluster id with getClusterId, and
 * getIdWithRoute works the other way by appending the request's AJP JVM route or the worker name.
 * Map access, apart from getAllSessionIds and doStop, holds the instance lock, and
 * invalidateSessions detaches a whole id group under that lock before invalidating its members.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * WeakSessionStore
 *
 * Keeps sessions by cluster id through {@link WeakReference}s.
 */
public class WeakSessionStore extends AbstractSessionManager
{
    /**
     * Maps a cluster id to weak references of its sessions. removeSession drops a set once it is
     * empty, so a present key had at least one entry when last changed.
     */
    public final Map<String, Set<WeakReference<HttpSession>>> sessionsById = new HashMap<String, Set<WeakReference<HttpSession>>>();

    public WeakSessionStore()
    {
        super();
    }

    public WeakSessionStore(final Random random)
    {
      super(random);
    }

    @Override
    public boolean hasSession(final String id)
    {
        // True while the id has an entry, even if every session it references has since been
        // collected.
        synchronized(this)
        {
            return sessionsById.containsKey(id);
        }
    }

    /**
     * Returns a new list of the sessions still reachable for the id. Collected ones are skipped
     * but not pruned, and an unknown id gives an empty list.
     */
    public Collection<HttpSession> getSessions(String id)
    {
        ArrayList<HttpSession> result = new ArrayList<HttpSession>();
        synchronized(this)
        {
            Set<WeakReference<HttpSession>> sessWeak = sessionsById.get(id);
            if (sessWeak !=  null)
            {
                for (WeakReference<HttpSession> sess : sessWeak)
                {
                    HttpSession ses = sess.get();
                    if (ses != null)
                        result.add(ses);
                }
            }
        }
        return result;
    }

    public Collection<String> getAllSessionIds()
    {
        // Unmodifiable view of the live key set, so it shows later adds and removals; it is read
        // without the lock.
        return Collections.unmodifiableCollection(sessionsById.keySet());
    }

    @Override
    public String getIdWithRoute(String id, HttpServletRequest request)
    {
        // Appends the AJP JVM route from the request when present, otherwise the worker name.
        // Example: id abc with route node1 gives abc.node1; with neither, abc is returned
        // unchanged.
        String route = request==null?null:(String)request.getAttribute("org.eclipse.jetty.ajp.JVMRoute");
        
        if (route != null)
        {
            return id+"."+route;
        }
        else if (workerName!=null) 
        {
            return id+"."+workerName;
        }
        return id;
    }

    @Override
    public void doStart() throws Exception
    {
        super.doStart();
    }

    /** Invalidate a session.
     * @param idPrefixInCluster The ID in the cluster.
     */
    @Override
    public void invalidateSessions(String idPrefixInCluster)
    {
        // The whole group is detached under the lock, so no later add lands in it, and its
        // sessions are invalidated after the lock is released.
        Collection<WeakReference<HttpSession>> sessionsToInvalidate = null;

        synchronized (this) // we sync on this to prevent any new sessions from being stored
        {
            sessionsToInvalidate = sessionsById.remove(idPrefixInCluster);
        }

        if (sessionsToInvalidate != null)
        {
            // iterate over all sessions with the same id and invalidate them.
            for (WeakReference<HttpSession> ref : sessionsToInvalidate)
            {
                // Each referenced session is cast to ManagedSession; collected or already invalid
                // ones are skipped.
                ManagedSession sess = (ManagedSession)ref.get();
                if (sess != null)
                {
                    if (sess.isValid())
                        sess.invalidate();
                }
            }
            sessionsToInvalidate.clear();
        }
    }

    /** Remove a session from this manager.
     */
    @Override
    public void removeSession(HttpSession session)
    {
        // Uses the cluster id, so all node-suffixed forms of one id share a single set.
        String id = getClusterId(session.getId());
        synchronized(this)
        {
            Set<WeakReference<HttpSession>> sessions = sessionsById.get(id);
            if (sessions != null)
            {
                Iterator<WeakReference<HttpSession>> iter = sessions.iterator();
                while (iter.hasNext())
                {
                    WeakReference<HttpSession> ref = iter.next();
                    HttpSession sess = ref.get();
                    // Cleared references met during the scan are dropped along the way.
                    if (sess == null)
                    {
                        iter.remove();
                    }
                    else if (sess == session)
                    {
                        // Matches by identity and stops at the first match, leaving later cleared
                        // references for a future scan.
                        iter.remove();
                        break;
                    }
                }
                // Removing the empty set makes hasSession report false for this id.
                if (sessions.isEmpty()) {
                    sessionsById.remove(id);
                }
            }
        }
    }

    /** Add a session to the manager.
     */
    @Override
    public void addSession(HttpSession session)
    {
        String id = getClusterId(session.getId());
        // WeakReference does not override equals, so adding the same session twice keeps two
        // references in the set.
        WeakReference<HttpSession> ref = new WeakReference<HttpSession>(session);
        synchronized(this)
        {
            Set<WeakReference<HttpSession>> sessions = sessionsById.get(id);
            if (sessions == null)
            {
                sessions = new HashSet<WeakReference<HttpSession>>();
                sessionsById.put(id, sessions);
            }
            sessions.add(ref);
        }
    }

    @Override
    public String getClusterId(String nodeId)
    {
        // Strips everything after the last dot. Example: abc.node1 gives abc and a.b.c gives a.b;
        // an id with no dot, or with only a leading dot as in .x, is returned as is.
        int dot=nodeId.lastIndexOf('.');
        return (dot>0)?nodeId.substring(0,dot):nodeId;
    }
    
    @Override
    public void doStop() throws Exception
    {
        // Drops all entries without invalidating the sessions, then lets the superclass stop.
        sessionsById.clear();
        super.doStop();
    }

}
