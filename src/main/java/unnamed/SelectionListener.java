/*
 * Callbacks for entering, leaving, selecting and deselecting a group, each reported with its item
 * count.
 */
package unnamed;

public interface SelectionListener {
   void onEnter(int group, int itemCount, float itemOffset, boolean keepRecording);
   void onLeave(int group, int itemCount, float itemOffset, boolean keepRecording);
   void onSelected(int group, int itemCount);
   void onDeselected(int group, int itemCount);
}
