package unnamed;

import java.io.Serializable;

public class EventMessage implements Serializable {
}
