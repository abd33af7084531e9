/*
 * Reads HTML head-type tags from a parsed document. Style, title and script lookups use the
 * inherited nodeFactory, while link and meta lookups use dedicated factories so that they return
 * typed arrays.
 */
package unnamed;

import javax.xml.xpath.XPath;

import org.w3c.dom.Element;

public class XPathPageParser extends XmlNodeBase {

    public XPathPageParser(XPath xpath, Element root) {
        super(xpath, root);
    }

    public XmlNodeBase[] getStyleNodes() {
        return nodeFactory.findAll(HtmlTags.Tag.style.name());
    }

    public XmlNodeBase getTitleNodes() {
        // Returns only the first title match, not an array.
        return nodeFactory.findFirst(HtmlTags.Tag.title.name());
    }

    public XmlLink[] getLinkNodes() {
        return (XmlLink[]) new LinkNodeList(this, this).findAll(HtmlTags.Tag.link.name());
    }

    public XPathElementNode[] getMetaNodes() {
        return (XPathElementNode[]) new MetaNodeList(this, this).findAll(HtmlTags.Tag.meta.name());
    }

    public XmlNodeBase[] getScriptNodes() {
        return nodeFactory.findAll(HtmlTags.Tag.script.name());
    }


}
