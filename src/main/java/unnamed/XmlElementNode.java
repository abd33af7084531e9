/*
 * Pairs a DOM Element with an XPath by handing both to XmlNodeBase.
 */
package unnamed;

import javax.xml.xpath.XPath;

import org.w3c.dom.Element;

public class XmlElementNode extends XmlNodeBase {

    public XmlElementNode(XPath xpath, Element element) {
        super(xpath, element);
    }
}
