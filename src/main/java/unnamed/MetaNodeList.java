/*
 * Same pattern as the link factory, but it builds XPathElementNode objects. The qualified super
 * call binds the factory to the parser, create wraps each element with the parser's XPath, and
 * newArray gives the typed array that getMetaNodes casts to.
 */
package unnamed;

import org.w3c.dom.Element;

public class MetaNodeList extends XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlArrayFactory<XPathElementNode> {
    public final XPathPageParser parser;

    public MetaNodeList(XPathPageParser xPathPageParser, XmlElementBase owner) {
        xPathPageParser.super(owner);
        this.parser = xPathPageParser;
    }

    @Override // unnamed.XmlElementBase.XmlArrayFactory
    public XPathElementNode create(Element element) {
        return new XPathElementNode(this.parser.getXPath(), element);
    }

    @Override // unnamed.XmlElementBase.XmlArrayFactory
    public XPathElementNode[] newArray(int i) {
        return new XPathElementNode[i];
    }
}
