package com.lorrezo.android.mist.core.expression;

/**
 * An operator as the parser reads it ("+", "[", "?" ...), before it is made part of a node.
 */
public class OperatorNode {

    public final String operator;

    public OperatorNode(String operator) {
        this.operator = operator;
    }

    @Override
    public String toString() {
        return operator;
    }
}
