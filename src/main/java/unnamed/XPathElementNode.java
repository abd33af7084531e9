/*
 * Passes an XPath and a DOM Element straight to XmlNodeBase, adding nothing.
 */
package unnamed;

import javax.xml.xpath.XPath;

import org.w3c.dom.Element;

public class XPathElementNode extends XmlNodeBase {
    public XPathElementNode(XPath path, Element node) {
        super(path, node);
    }
}
