package unnamed;

/**
 * Factory for creating nodes.
 */
public class NodeFactory {

    /**
     * Create a node.
     *
     * @param primaryType node type.
     * @param primarySize size of primary reference group.
     * @param secondaryType secondary reference type.
     * @param secondarySize secondary reference size.
     * @param tertiaryType tertiary reference type.
     * @param tertiarySize tertiary reference size. A negative value creates a node without it.
     *
     * @return the created node
     */
    public static BufferAllocator create(BufferAllocator.BufferType primaryType, int primarySize,
                    BufferAllocator.BufferType secondaryType, int secondarySize,
                    BufferAllocator.BufferType tertiaryType, int tertiarySize) {
        // A size of zero counts as present and builds a BitmapPool. Only a negative size gives a
        // BinaryExprNode, which still receives tertiaryType.
        if (tertiarySize < 0) {
            return new BinaryExprNode(primaryType, primarySize, secondaryType, secondarySize, tertiaryType);
        }
        return new BitmapPool(primaryType, primarySize, secondaryType, secondarySize, tertiaryType, tertiarySize);
    }
}
