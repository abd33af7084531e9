/*
 * SAX-style handler contract that stores and returns a Locator and receives document, element and
 * character events. Every event method may throw SaxException, while the locator methods do not.
 */
package unnamed;

public interface SaxContentHandler
{
    Locator getLocator();

    void startElement(Element p0) throws SaxException;

    void characters(char[] p0, int p1, int p2) throws SaxException;

    void setLocator(Locator p0);

    void endDocument() throws SaxException;

    void endElement(Element p0) throws SaxException;

    void startDocument() throws SaxException;
}
