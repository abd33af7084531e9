/*
 * Configures and serves an HTTP redirect registered under a path spec. Its public settings are the
 * target url, whether to append the request path and query, permanent or temporary status, and an
 * Expires header. The inner handler reads them on every request, so changing them after
 * construction affects later redirects. Both constructors create the handler and install it with
 * setHandler; only the no-arg one also allows a null path info.
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 操作页面重定向的类
 * 
 */
public class RedirectPage extends PathContext
{
    public boolean skipPathParams;
    public boolean ignoreQuery;
    public boolean permanent;
    public String expires;
    public final RedirectHandler redirectHandler;
    public String url;

    public boolean isIgnoreQuery()
    {
        return ignoreQuery;
    }

    public boolean isPermanent()
    {
        return permanent;
    }

    public void setSkipPathParams(boolean skipPathParams)
    {
        this.skipPathParams = skipPathParams;
    }

    public void setIgnoreQuery(boolean ignoreQuery)
    {
        this.ignoreQuery = ignoreQuery;
    }

    public void setExpires(String expires)
    {
        this.expires = expires;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setPermanent(boolean permanent)
    {
        this.permanent = permanent;
    }

    public String getExpires()
    {
        return expires;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isSkipPathParams()
    {
        return skipPathParams;
    }

    public RedirectPage()
    {
        redirectHandler = new RedirectHandler();
        setHandler(redirectHandler);
        setAllowNullPathInfo(true);
    }

    public RedirectPage(ParentContainer config, String pathSpec, String url)
    {
        super(config, pathSpec);

        this.url = url;
        redirectHandler = new RedirectHandler();
        this.setHandler(redirectHandler);
    }

    public class RedirectHandler extends RequestHandlerBase
    {
        public RedirectHandler()
        {
        }

        @Override
        public void handle(String pathInContext, ServerRequest baseRequest,
                HttpServletRequest request, HttpServletResponse response) throws IOException,
                ServletException
        {
            // Without a target url the handler returns without marking the request handled.
            if (url == null)
                return;

            StringBuilder location;

            String uri = url;

            // Unless skipPathParams is set, the non-null value from request.T() is joined onto the
            // target with PercentDecoder.addPaths.
            if (!skipPathParams && null != request.T())
                uri = PercentDecoder.addPaths(uri, request.T());

            // A target that has a scheme is used as is; otherwise it is appended to the root url
            // taken from baseRequest.
            if (PercentDecoder.hasScheme(uri))
                location = new StringBuilder();
            else
                location = baseRequest.getRootUrl();
            location.append(uri);

            if (!ignoreQuery && null != request.P())
            {
                location.append('?');
                // Matches of the pattern are replaced with "!" before the query is appended after
                // '?'; ignoreQuery skips this step.
                location.append(request.P().replaceAll("\r\n?&=", "!"));
            }
            response.setHeader("Location", location.toString());
            if (null != expires)
                response.setHeader("Expires", expires);

            // permanent selects 301, otherwise 302.
            response.C(permanent ? 301 : 302);
            response.B(0);
            baseRequest.setHandled(true); // signal request handled
        }
    }

}
