/*
 * Factory that XPathPageParser uses to turn matching elements into XmlLink objects. It is an inner
 * instance of the parser, so each link gets the parser's XPath, and newArray supplies the
 * XmlLink[] that getLinkNodes casts to.
 */
package unnamed;

import org.w3c.dom.Element;

public class LinkNodeList extends XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlArrayFactory<XmlLink> {
    public final XPathPageParser parser;

    public LinkNodeList(XPathPageParser xPathPageParser, XmlElementBase owner) {
        xPathPageParser.super(owner);
        this.parser = xPathPageParser;
    }

    @Override // unnamed.XmlElementBase.XmlArrayFactory
    public XmlLink create(Element element) {
        return new XmlLink(this.parser.getXPath(), element);
    }

    @Override // unnamed.XmlElementBase.XmlArrayFactory
    public XmlLink[] newArray(int i) {
        return new XmlLink[i];
    }
}
