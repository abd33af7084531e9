package unnamed;

import java.io.Serializable;

public class CheckFreeItemBean implements Serializable {
}
