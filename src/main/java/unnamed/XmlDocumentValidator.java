/*
 * Works on DOM documents wrapped as HtmlNames. wrap builds the wrapper, and validateIds walks
 * every element and rejects a repeated id attribute. xpath builds an XPath whose prefix h and
 * default namespace both map to the XHTML namespace.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import javax.xml.xpath.XPath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlDocumentValidator extends DomTraverser<HtmlNames>
{
    public XmlDocumentValidator()
    {
        super(HtmlNames.defaults());
    }

    @Override
    public HtmlNames wrap(Document document)
    {
        // A null document yields null rather than a wrapper.
        return (document != null) ? new HtmlNames(document) : null;
    }

    public void validateIds(HtmlNames names) throws IllegalStateException
    {
        final Set<String> seen = new HashSet<String>();

        // visits element nodes (node type 1) only
        DomTraverser.traverse(names.getDocument().getDocumentElement(), new DomTraverser.NodeVisitor((short) 1)
        {
            @Override
            public void visit(Node node)
            {
                Element element = (Element) node;
                String id = element.getAttribute(HtmlNames.HtmlAttribute.id.name());
                // DOM getAttribute returns an empty string for an absent attribute, so elements
                // without an id are skipped.
                if (!"".equals(id))
                {
                    // The first duplicate stops the walk with an exception; ids are tracked only
                    // in this call's local set.
                    if (seen.contains(id))
                        throw new IllegalStateException("Duplicate identifier, override/change value: " + id);
                    seen.add(id);
                }
            }
        });
    }

    public XPath xpath()
    {
        return super.createXPath(namespaceContext("h"));
    }

    public NamespaceMap namespaceContext(String... tags)
    {
        NamespaceMap namespaceContext = new NamespaceMap()
        {
            @Override
            public String getDefaultNamespace()
            {
                return "http://www.w3.org/1999/xhtml";
            }
        };
        for (String tag : tags)
            namespaceContext.put(tag, "http://www.w3.org/1999/xhtml");
        return namespaceContext;
    }
}
