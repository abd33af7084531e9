/*
 * Wraps a DOM element and reads its href, rel and rev attributes, parsing href into a ParsedUrl2
 * while returning rel and rev as plain strings.
 */
package unnamed;

import javax.xml.xpath.XPath;

import org.w3c.dom.Element;

public class XmlLink extends XmlNodeBase {
    public XmlLink(XPath xPath, Element node) {
        super(xPath, node);
    }

    public ParsedUrl2 getHref() {
        return ParsedUrl2.parse(getAttribute(HtmlNames.HtmlAttribute.href));
    }

    public String getRel() {
        return getAttribute(HtmlNames.HtmlAttribute.rel);
    }

    public String getRev() {
        return getAttribute(HtmlNames.HtmlAttribute.rev);
    }
}
