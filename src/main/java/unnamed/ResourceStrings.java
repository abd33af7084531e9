/*
 * Static tables of user-facing English text, filled once when the class loads. They hold button
 * and link labels with usage tips, progress status lines, error descriptions, and two error
 * headings. The arrays are public and mutable, and entries are reached only by position.
 * Inserting, removing or reordering an entry therefore shifts every later index that code relies
 * on.
 */
package unnamed;

public class ResourceStrings
{
    public static String[] labels;
    public static String[] statusMessages;
    public static String[] errorMessages;
    public static String[] errorHeaders;
    
    static {
        // Entries 0 and 1 are an attribution link in markup and its bare address. Entries 2 to 11
        // are button and action labels. Entries 12 and 13 hold the same usage tips; 12 adds a
        // fourth line.
        ResourceStrings.labels = new String[] { "Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ", "http://dev.voicecloud.cn/msc/help.html", "I know", "Details", "Cancel", "Done", "Settings", "More", "Restart", "Retry", "Replay", "Request result", "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once", "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n" };
        // Eight status lines at indices 0 to 7. They cover help, connecting, prompting to speak,
        // fetching a result or audio, error, a speech-synthesis title and uploading.
        ResourceStrings.statusMessages = new String[] { "Help", "Connecting server...", "Speak now", "Getting result...", "Getting audio...", "Error", "iFLYTEK TTS", "Uploading data" };
        // Seventy-one descriptions at indices 0 to 70, grouped roughly by area: network and
        // server, recording and engine, then picture, audio quality, face and model or group
        // conditions. Any index past 70 throws ArrayIndexOutOfBoundsException.
        ResourceStrings.errorMessages = new String[] { "", "Network failure", "Access result timeout", "Invalid network connection", "Permission denied", "Invalid result", "Connect to server failed", "Invalid parameter", "Unexpected error", "Recording failed", "No match", "No speech detected", "Coding error", "Invalid text", "Open file failed", "Audioplayer error", "Out of memory", "Text overflow", "Login check failed", "Network is busy", "Invalid data", "Invalid grammar", "Local resource failed", "invalid user", "invalid password", "Permission denied VoiceApp", "Browser not installed", "engine busy,please wait", "engine init fail", "engine not installed", "local engine error", "script error", "invalid authorization", "No picture detected", "Picture no content", "Silent or low volume", "Noisy or short audio", "Not paper data", "Wrong paper content", "Wrong audio format", "Other data exception", "Wrong paper format", "Exist unlisted word", "Face not detected", "Face inclined to left", "Face inclined to right", "Face clockwise rotated", "Face anti-clockwise rotated", "Wrong image size", "Abnormal illumination", "Face occultation", "Invalid model", "Illegal input type", "Incomplete input", "Too much input data", "Kernel exception", "Rgn exceeded 9", "Truncated sonic wave", "Too much noise", "Low volume", "Zero audio", "Short audio", "Mismatching audio", "No enough audio", "Model not found", "Model is creating", "Already existed", "Group not existed", "Group is empty", "User not in group", "Overflow" };
        // Index 0 reads "Error code" and index 1 "Unexpected error", the same text as
        // errorMessages[8].
        ResourceStrings.errorHeaders = new String[] { "Error code", "Unexpected error" };
    }
}
