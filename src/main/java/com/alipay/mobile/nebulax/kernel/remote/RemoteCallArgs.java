package com.alipay.mobile.nebulax.kernel.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.nebulax.kernel.node.Node;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A call of NebulaX's across processes, sent in a message's bundle ("RemoteCallArgs"): the node it
 * is for, the interface and method called (by name and parameter type names) with the arguments,
 * the process it comes from, and for a bridge call its action, calling node and bridge data.
 */
public class RemoteCallArgs implements Parcelable {

    private long nodeId;
    private String className;
    private String methodName;
    private String[] argTypes;
    private Object[] args;
    private int pid;
    private String action;
    private Node node;
    private Parcelable data;

    /** A call of the method of the interface className on the node nodeId, from this process. */
    public RemoteCallArgs(long nodeId, String className, Method method, Object[] args) {
        this.nodeId = nodeId;
        this.className = className;
        this.methodName = method.getName();
        Class<?>[] types = method.getParameterTypes();
        this.argTypes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            this.argTypes[i] = types[i].getName();
        }
        this.args = args;
        this.pid = android.os.Process.myPid();
    }

    protected RemoteCallArgs(Parcel in) {
        ClassLoader loader = RemoteCallArgs.class.getClassLoader();
        nodeId = in.readLong();
        className = in.readString();
        methodName = in.readString();
        argTypes = in.createStringArray();
        args = in.readArray(loader);
        pid = in.readInt();
        action = in.readString();
        Object nodeValue = in.readValue(loader);
        node = nodeValue instanceof Node ? (Node) nodeValue : null;
        data = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(nodeId);
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeStringArray(argTypes);
        dest.writeArray(args);
        dest.writeInt(pid);
        dest.writeString(action);
        dest.writeValue(node instanceof Parcelable ? node : null);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteCallArgs> CREATOR = new Creator<RemoteCallArgs>() {
        @Override
        public RemoteCallArgs createFromParcel(Parcel in) {
            return new RemoteCallArgs(in);
        }

        @Override
        public RemoteCallArgs[] newArray(int size) {
            return new RemoteCallArgs[size];
        }
    };

    public long getNodeId() {
        return nodeId;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    /** The names of the method's parameter types. */
    public String[] getArgTypes() {
        return argTypes;
    }

    public Object[] getArgs() {
        return args;
    }

    /** The process the call comes from. */
    public int getPid() {
        return pid;
    }

    /** The bridge action of a bridge call, else null. */
    public String getAction() {
        return action;
    }

    /** The calling node of a bridge call, else null. */
    public Node getNode() {
        return node;
    }

    /** The bridge call's data (its BridgeContext), else null. */
    public Parcelable getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteCallArgs{nodeId=" + nodeId + ", " + className + "." + methodName
                + Arrays.toString(argTypes) + ", pid=" + pid + ", action=" + action + "}";
    }
}
