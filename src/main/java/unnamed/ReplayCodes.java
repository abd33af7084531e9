/*
 * Defines three string code constants: "10", "12" and "11".
 */
package unnamed;

public interface ReplayCodes
{
    String code10 = "10";
    String code12 = "12";
    String code11 = "11";
}
