/*
 * HashMap of prefix to URI used as a NamespaceContext. An empty prefix goes to the subclass's
 * default, an unknown prefix gives "", a null prefix throws, and reverse lookups return null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

public abstract class NamespaceMap extends HashMap<String, String> implements NamespaceContext
{
public NamespaceMap()
{
    super();
}


abstract public String getDefaultNamespace();

public String getNamespaceURI(String prefix)
{
    if(prefix==null) {
        throw new IllegalArgumentException( "No prefix provided!" );
    }else if(prefix.equals(""))
    {return getDefaultNamespace();}
    else if(get(prefix)!=null)
    {return get(prefix);}

    return "";
    }//getNamespaceURI

public Iterator getPrefixes(String val) {
    return null;
}//getPrefixes

public String getPrefix(String uri) {
    return null;
}//getPrefix
}
