/*
 * Cached exchange for a collection-create request that treats status 201 or 405 as meaning the
 * resource is there. It then hands every status on to the superclass.
 */
package unnamed;

import java.io.IOException;

public class MkcolExchange extends CachedExchange {
	public static final Log LOG=LogFactory.getLogger(MkcolExchange.class);
	public boolean resourceReady=false;
	
	public MkcolExchange() {
		super(true);
	}

	@Override
	public void onResponseStatus(Buffer version, int status, Buffer reason) throws IOException
	{
		if (status==201) 
		{
			LOG.debug("MkcolExchange:Status: Successfully created resource");
			// Once set, this flag is never reset; other statuses leave it as it was.
			resourceReady = true;
		}
		if (status==405) 
		{
			LOG.debug("MkcolExchange:Status: Resource must exist");
			resourceReady = true;
		}
		super.onResponseStatus(version,status,reason);
	}
	
	public boolean isResourceReady()
	{
		return resourceReady;
	}

}
