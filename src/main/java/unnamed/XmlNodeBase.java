/*
 * Adds HTML-oriented helpers on top of the generic XmlElementBase wrapper: tag and attribute
 * access through HtmlTag and HtmlAttribute constants, class-name and link filtering, inline style
 * lookup and chaining setters. Queries run through the base class's child lookups and return
 * XmlNodeBase or XmlNodeMatch wrappers that share this node's XPath. New children are created in
 * the XHTML namespace, and qualifyName prefixes local names with h. The factory hooks hand the
 * base class ElementFactory and ElementArrayFactory, which wrap DOM elements the same way.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;

import org.w3c.dom.Element;

import unnamed.HtmlNames.HtmlAttribute;
import unnamed.HtmlNames.HtmlTag;

/**
 * <p>
 * HTML shortcuts for XmlNodeBase
 */
public class XmlNodeBase extends XmlElementBase<XmlNodeBase, XmlNodeBase> {
    /**
     * qualifyName joins this to a local name, so "a" becomes "h:a".
     */
    public static final String PREFIX = "h";

    public XmlNodeBase(XPath xPath, Element element) {
        super(xPath, element);
    }

    public XmlNodeBase childTag(HtmlTag tag) {
        return super.createChild(tag.name(), "http://www.w3.org/1999/xhtml");
    }

    @Override
    public String qualifyName(String localName) {
        return PREFIX + ":" + localName;
    }

    public XmlNodeMatch[] getLinks() {
        return getLinksFiltered(null, null);
    }

    public XmlNodeMatch[] getLinksWithPrefix(String prefix) {
        return getLinksFiltered(prefix, null);
    }

    public XmlNodeMatch[] getLinksFiltered(String prefix, String classNameSelectorRegExp) {
        XmlNodeBase[] list = getChildrenByClass(HtmlTag.a, classNameSelectorRegExp);
        List<XmlNodeMatch> result = new ArrayList<XmlNodeMatch>(list.length);
        for (XmlNodeBase node : list) {
            String href = node.getAttribute(HtmlAttribute.href);
            // With no prefix every anchor passes; with one, anchors lacking href are skipped and
            // the rest must start with it. Example: prefix "/news" keeps href "/news/1" and drops
            // "/about".
            if (prefix == null || (href != null && href.startsWith(prefix))) {
                // Each match carries this node's XPath together with the anchor's element.
                result.add(new XmlNodeMatch(this.getXPath(), node.getElement()));
            }
        }
        return result.toArray(new XmlNodeMatch[result.size()]);
    }

    public XmlNodeBase[] getChildren(HtmlTag tag) {
        return super.getChildrenByName(tag.name());
    }

    public XmlNodeBase[] getChildrenByClass(HtmlTag tag, String classNameSelectorRegExp) {
        List<XmlNodeBase> list = new ArrayList<XmlNodeBase>();
        XmlNodeBase[] children = getChildren(tag);
        for (XmlNodeBase child : children) {
            // A null regex keeps every child; otherwise String.matches must match a whole class
            // name, not just a substring.
            if (classNameSelectorRegExp != null) {
                String[] classNames = child.getClassNames();
                classLoop:
                for (String optClassName : classNames) {
                    if (optClassName.matches(classNameSelectorRegExp)) {
                        list.add(child);
                        // Stop at the first matching class so that a child with several matching
                        // classes is added only once.
                        break classLoop;
                    }
                }
            } else {
                list.add(child);
            }
        }

        return list.toArray(ArrayUtils2.newArray(list.size()));
    }

    public String getAttribute(HtmlAttribute attributeName) {
        return getAttributeValue(attributeName.name());
    }

    public XmlNodeBase[] findChildren(HtmlTag tag) {
        return super.findChildrenByName(tag.name());
    }

    public String[] getClassNames() {
        String classAttr = getAttributeValue("class");
        // A missing class attribute yields an empty array, so callers can loop without a null
        // check.
        if (classAttr == null) {
            return new String[0];
        }
        // Splits on single spaces: "a b" gives [a, b], while "a  b" also yields an empty entry
        // between them.
        return classAttr.split(" ");
    }

    public HtmlTag getTag() {
        return HtmlTag.valueOf(getTagName());
    }

    public XmlNodeBase findChild(final HtmlTag tag) {
        return super.findChildByName(tag.name());
    }

    public String getId() {
        return getAttribute(HtmlAttribute.id);
    }

    public OptionValue findStyle(String styleName) {
        OptionValue[] styles = getStyles();
        // The first style whose name is exactly equal wins; the method returns null when none
        // matches.
        for (OptionValue style : styles) {
            if (style.getName().equals(styleName)) {
                return style;
            }
        }
        return null;
    }

    public OptionValue[] getStyles() {
        return OptionValue.parse(getAttribute(HtmlAttribute.style));
    }

    public String getTitle() {
        return getAttribute(HtmlAttribute.title);
    }

    @Override
    public XmlNodeBase setAttribute(String localName, String value) {
        // Overridden only to return this with the narrower type for chaining.
        super.setAttribute(localName, value);
        return this;
    }

    public XmlNodeBase setAttr(HtmlAttribute attr, String value) {
        super.setAttribute(attr.name(), value);
        return this;
    }

    public XmlNodeBase setClass(String classes) {
        this.setAttribute("class", classes);
        return this;
    }

    public XmlNodeBase setClasses(String[] classNames) {
        StringBuilder buf = new StringBuilder();
        // Joins with single spaces and no trailing one, so {"a", "b"} gives "a b"; an empty array
        // sets an empty class attribute.
        for (int i = 0 ; i < classNames.length ; i++) {
            buf.append(classNames[i]);
            if (i != classNames.length - 1) {
                buf.append(" ");
            }
        }
        setAttribute("class", buf.toString());
        return this;
    }

    @Override
    public XmlNodeBase setText(String text) {
        super.setText(text);
        return this;
    }

    public XmlNodeBase setId(String id) {
        setAttr(HtmlAttribute.id, id);
        return this;
    }

    public XmlNodeBase setTitle(String title) {
        setAttr(HtmlAttribute.title, title);
        return this;
    }

    @Override
    public XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlArrayFactory<XmlNodeBase> createArrayFactory(
            XmlElementBase context) {
        return new ElementArrayFactory(this, context);
    }

    @Override
    public XmlElementBase<XmlNodeBase, XmlNodeBase>.XmlElementFactory<XmlNodeBase> createFactory(
            XmlElementBase context) {
        return new ElementFactory(this, context);
    }
}
