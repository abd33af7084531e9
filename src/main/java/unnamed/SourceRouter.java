/*
 * Maps a key, matched against biliKey or acfunKey ignoring case, to that source's shared instance;
 * "BILI" gives BiliSource, while unknown or null keys give null.
 */
package unnamed;

/**
 * @ClassName SourceRouter
 */
public class SourceRouter {
    public static String biliKey = "bili";
    public static String acfunKey = "acfun";

    public static Source resolve(String key){
        if(biliKey.equalsIgnoreCase(key)){
            return BiliSource.getInstance();
        }
        if(acfunKey.equalsIgnoreCase(key)){
            return AcfunSource.getInstance();
        }
        return null;
    }
}
