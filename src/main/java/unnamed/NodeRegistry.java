/*
 * In-memory ResourceLoader serving nodes added through addNode, keyed by id; getNode ignores its
 * client and type arguments and does no I/O.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NodeRegistry implements ResourceLoader {

    /**
     * Stays null until the first addNode; getNode returns null before then.
     */
    public Map<String, IdentifiedUser> nodeMap;

    @Override
    public IdentifiedUser getNode(String id, HttpClient httpClient, String type) throws IOException {
        return nodeMap == null ? null : nodeMap.get(id);
    }

    public void addNode(IdentifiedUser node) {
        if (nodeMap == null) {
            nodeMap = new HashMap<>();
        }
        // A node whose id is already present replaces the earlier one.
        nodeMap.put(node.getId(), node);
    }
}
