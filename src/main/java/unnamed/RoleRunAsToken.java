/*
 * Immutable RunAsToken holding a single string; toString gives RoleRunAsToken(value) and prints
 * "null" when the value is null.
 */
package unnamed;

public class RoleRunAsToken implements RunAsToken {
   public final String value;

   public RoleRunAsToken(String value) {
      this.value = value;
   }

   public String value() {
      return this.value;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("RoleRunAsToken(");
      sb.append(this.value);
      sb.append(")");
      return sb.toString();
   }
}
