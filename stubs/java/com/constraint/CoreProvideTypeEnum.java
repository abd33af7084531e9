// Stand-in for the SingSound scoring SDK's engine-type choice (cloud, on-device or either).
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD("cloud"), NATIVE("native"), AUTO("auto");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
