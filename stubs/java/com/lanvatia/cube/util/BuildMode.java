// Stand-in for the lanvatia speech SDK's build mode switch (com.lanvatia.cube.util.BuildMode).
package com.lanvatia.cube.util;

public enum BuildMode {
    debug, release
}
