/*
 * Wraps each DOM Element in a new XmlNodeBase that reuses the owning node's XPath, and makes typed
 * XmlNodeBase arrays; the owning node is also the enclosing instance of the inherited inner
 * factory class.
 */
package unnamed;

import org.w3c.dom.Element;

public class ElementArrayFactory extends XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlArrayFactory<XmlNodeBase> {
    public final XmlNodeBase xmlNodeBase;

    public ElementArrayFactory(XmlNodeBase xmlNodeBase, XmlElementBase context) {
        xmlNodeBase.super(context);
        this.xmlNodeBase = xmlNodeBase;
    }

    @Override
    public XmlNodeBase create(Element elm) {
        return new XmlNodeBase(xmlNodeBase.getXPath(), elm);
    }

    @Override
    public XmlNodeBase[] createArray(int size) {
        return new XmlNodeBase[size];
    }
}
