/*
 * Three short string constants used as file-type tags.
 */
package unnamed;

public class FileTypes {
    public static final String BRAILLE_TYPE = "br";
    public static final String IMAGE_TYPE = "img";
    public static final String TEXT_TYPE = "txt";
}
