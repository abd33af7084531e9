/*
 * Path element for the parent directory, rendered as "..". It is never absolute and dispatches to
 * visitParent when visited; a shared INSTANCE is built once in the static block.
 */
package unnamed;

public class ParentDirectoryNode extends PathNode
{
    public static final ParentDirectoryNode INSTANCE;
    
    @Override
    public void accept(final PathVisitor visitor) throws PathException {
        visitor.visitParent(this);
    }
    
    @Override
    public boolean isAbsolute() {
        return false;
    }
    
    @Override
    public String toString() {
        return "..";
    }
    
    static {
        INSTANCE = new ParentDirectoryNode();
    }
}
