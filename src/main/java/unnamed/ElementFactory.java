/*
 * Single-element counterpart of ElementArrayFactory: wraps a DOM Element in a new XmlNodeBase that
 * shares the owning node's XPath.
 */
package unnamed;

import org.w3c.dom.Element;

public class ElementFactory extends XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlElementFactory<XmlNodeBase> {
    public final XmlNodeBase xmlNodeBase;

    public ElementFactory(XmlNodeBase xmlNodeBase, XmlElementBase context) {
        xmlNodeBase.super(context);
        this.xmlNodeBase = xmlNodeBase;
    }

    @Override
    public XmlNodeBase create(Element elm) {
        return new XmlNodeBase(xmlNodeBase.getXPath(), elm);
    }
}
