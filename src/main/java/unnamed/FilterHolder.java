/*
 * Holds one servlet Filter, given either as a class to instantiate on start or as a ready instance
 * that is kept across stops. Starting checks that the held class is a Filter, creates the instance
 * through the handler's instance manager if none exists, then passes a fresh HolderConfig to init;
 * stopping destroys the instance, drops it unless retained, and clears the config. A lazily
 * created Registration adds this holder's mappings to the handler and lists the mappings already
 * pointing at it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletException;

public class FilterHolder extends NamedObject<Filter> {
    public static final Log LOG = LogFactory.getLogger(FilterHolder.class);


    public FilterHolder() {
        this(NamedObject.Origin.EMBEDDED);
    }

    public transient Filter filterInstance;

    public transient FilterRegistration.Dynamic registration;

    /**
     * The config of this filterHolder instance.
     */
    public transient HolderConfig config;


    public Filter getFilter() {
        return filterInstance;
    }

    public FilterRegistration.Dynamic getRegistration() {
        // Created on first request and reused afterwards, so every caller gets the same
        // Registration.
        if (registration == null)
            registration = new Registration();
        return registration;
    }

    public synchronized void setFilter(Filter filter) {
        filterInstance = filter;
        // Marks the instance as supplied from outside, so doStop keeps it and a later start calls
        // init on it again instead of creating a new one.
        retained = true;
        setHeldClass(filter.getClass());
        // The filter's class name becomes the name only when no name was set earlier.
        if (getName() == null)
            setDefaultName(filter.getClass().getName());
    }

    /**
     * Start the holder.
     *
     * @throws Exception If the filter class cannot be loaded or filter cannot be instantiated.
     */
    @Override
    public void doStart()
            throws Exception {
        super.doStart();

        // A held class that is not a Filter stops the holder and fails with IllegalStateException
        // before any instance is created.
        if (!Filter.class.isAssignableFrom(heldClass)) {
            String msg = heldClass + " is not a javax.servlet.Filter";
            super.stop();
            throw new IllegalStateException(msg);
        }

        if (filterInstance == null) {
            try {
                filterInstance = ((AppContextHandler.InstanceManager) handler.getInstanceManager()).newInstance(getClassName());
            } catch (ServletException se) {
                // Unwraps the root cause so instantiation and access failures surface as their own
                // exception types; any other cause rethrows the ServletException itself.
                Throwable cause = se.getRootCause();
                if (cause instanceof InstantiationException)
                    throw (InstantiationException) cause;
                if (cause instanceof IllegalAccessException)
                    throw (IllegalAccessException) cause;
                throw se;
            }
        }

        config = new HolderConfig();
        filterInstance.init(config);
    }

    @Override
    public void doStop() throws Exception {
        // Destroy filter
        if (filterInstance != null) {
            try {
                destroyInstance(filterInstance);
            } catch (Exception e) {
                // A failing destroy is only logged, so the rest of the stop still runs.
                LOG.warn(e);
            }
        }

        // Instances created in doStart are dropped so the next start makes a fresh one; instances
        // set through setFilter are kept.
        if (!retained)
            filterInstance = null;
        config = null;
        super.doStop();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void destroyInstance(Object o) throws Exception {
        // Null is ignored; anything else must be a Filter or the cast throws ClassCastException,
        // and the filter is destroyed before its holder is removed from the servlet handler.
        if (o == null) return;
        Filter filter = (Filter) o;
        filter.destroy();
        getServletHandler().removeFilterHolder(filter);
    }


    public class HolderConfig extends NamedObject<Filter>.ObjectConfig implements FilterConfig {
        public HolderConfig() {

        }


        @Override
        public String getFilterName() {
            // Reports the inherited servletName field as the filter name.
            return servletName;
        }
    }


    public class Registration extends NamedObject<Filter>.ObjectRegistration implements FilterRegistration.Dynamic {
        public Registration() {

        }

        // Path specs of every mapping that targets this holder
        @Override
        public Collection<String> d() {
            FilterMapping[] mappings = handler.getFilterMappings();
            List<String> patterns = new ArrayList<String>();
            for (FilterMapping mapping : mappings) {
                // Matching is by holder identity, so mappings of another holder with the same
                // filter class are not listed.
                if (mapping.getFilterHolder() == FilterHolder.this) {
                    patterns.addAll(IntParser.asList(mapping.getPathSpecs()));
                }
            }

            return patterns;
        }

        // Adds a mapping of this holder for the given path specs
        @Override
        public void f(EnumSet<DispatcherType> dispatcherTypes,
                      boolean isMatchAfter,
                      String... urlPatterns) {
            ensureInstance();
            FilterMapping mapping = new FilterMapping();
            mapping.setFilterHolder(FilterHolder.this);
            mapping.setPathSpecs(urlPatterns);
            mapping.setDispatcherTypes(dispatcherTypes);

            // True appends after the existing mappings; false prepends so this mapping is matched
            // ahead of them.
            if (isMatchAfter)
                handler.addFilterMapping(mapping);
            else
                handler.prependFilterMapping(mapping);
        }

        // Servlet names of every mapping that targets this holder
        @Override
        public Collection<String> l() {
            FilterMapping[] mappings = handler.getFilterMappings();
            List<String> names = new ArrayList<String>();
            for (FilterMapping mapping : mappings) {
                if (mapping.getFilterHolder() == FilterHolder.this) {
                    String[] servlets = mapping.getServletNames();
                    // Mappings that use only path specs carry no servlet names and add nothing
                    // here.
                    if (servlets != null && servlets.length > 0)
                        names.addAll(Arrays.asList(servlets));
                }
            }

            return names;
        }


        // Adds a mapping of this holder for the given servlet names
        @Override
        public void o(EnumSet<DispatcherType> dispatcherTypes,
                      boolean isMatchAfter,
                      String... servletNames) {
            ensureInstance();
            FilterMapping mapping = new FilterMapping();
            mapping.setFilterHolder(FilterHolder.this);
            mapping.setServletNames(servletNames);
            mapping.setDispatcherTypes(dispatcherTypes);

            if (isMatchAfter)
                handler.addFilterMapping(mapping);
            else
                handler.prependFilterMapping(mapping);
        }
    }

    public FilterHolder(Origin origin) {
        super(origin);
    }

    public FilterHolder(Class<? extends Filter> filter) {
        this(NamedObject.Origin.EMBEDDED);
        setHeldClass(filter);
    }

    public FilterHolder(Filter filter) {
        this(NamedObject.Origin.EMBEDDED);
        setFilter(filter);
    }


}
