/*
 * JMX wrapper that names its managed object by the object's own getName() when it is a NamedObject
 * returning a non-null name, and otherwise uses the ObjectMBean name basis.
 */
package unnamed;

import org.eclipse.jetty.jmx.ObjectMBean;

/**
 * Class SessionMBean.
 * 
 */
public class SessionMBean extends ObjectMBean
{

    /** Constructor.
     * @param managedObject
     */
    public SessionMBean(Object managedObject)
    {
        super(managedObject);
    }
    
    /**
     * @return the name of this instance
     */
    public String getObjectName()
    {
        String objectName=null;
        if (_managed != null)
        {
            if (_managed instanceof NamedObject)
                objectName=((NamedObject)_managed).getName();
            if (objectName!=null)
                return objectName;
        }
        // Reached when the managed object is null, is not a NamedObject, or returns a null name.
        return super.getObjectNameBasis(); 
    }
}
