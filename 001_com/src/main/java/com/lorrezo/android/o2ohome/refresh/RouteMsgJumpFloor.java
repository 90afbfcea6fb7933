package com.lorrezo.android.o2ohome.refresh;

public class RouteMsgJumpFloor {
    public String secondFloorType;
}
