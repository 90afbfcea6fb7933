/*
 * Wire protobuf request message for querying authorizations a page at a time. It carries a page
 * number and page size, four repeated string lists of scopes marked included or excluded and
 * precise or vague, and a single scope string. The copy constructor copies each list, and equals
 * compares all seven fields. hashCode is cached in the inherited field. fillTagValue sets one
 * field by its tag, 1 to 7, and returns this. Lists set through fillTagValue are stored as copies
 * that cannot be modified.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class AuthQueryRequestPB extends Message {

    /**
     * Both page defaults are 0, but the Integer fields start null. Readers must check for null
     * before unboxing.
     */
    public static final Integer DEFAULT_PAGENUM = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final List<String> DEFAULT_PRECISEINCLUDEDSCOPES = Collections.emptyList();
    public static final List<String> DEFAULT_PRECISEEXCLUDEDSCOPES = Collections.emptyList();
    public static final List<String> DEFAULT_VAGUEINCLUDEDSCOPES = Collections.emptyList();
    public static final List<String> DEFAULT_VAGUEEXCLUDEDSCOPES = Collections.emptyList();
    public static final String DEFAULT_SCOPE = "";

    public static final int TAG_PAGENUM = 1;
    public static final int TAG_PAGESIZE = 2;
    public static final int TAG_PRECISEINCLUDEDSCOPES = 3;
    public static final int TAG_PRECISEEXCLUDEDSCOPES = 4;
    public static final int TAG_VAGUEINCLUDEDSCOPES = 5;
    public static final int TAG_VAGUEEXCLUDEDSCOPES = 6;
    public static final int TAG_SCOPE = 7;

    @ProtoField(tag = 1, type = INT32)
    public Integer pageNum;

    @ProtoField(tag = 2, type = INT32)
    public Integer pageSize;

    /**
     * Repeated field: each element is encoded as its own tag-3 string, so list order and
     * duplicates are kept.
     */
    @ProtoField(tag = 3, type = STRING, label = REPEATED)
    public List<String> preciseIncludedScopes;

    @ProtoField(tag = 4, type = STRING, label = REPEATED)
    public List<String> preciseExcludedScopes;

    @ProtoField(tag = 5, type = STRING, label = REPEATED)
    public List<String> vagueIncludedScopes;

    @ProtoField(tag = 6, type = STRING, label = REPEATED)
    public List<String> vagueExcludedScopes;

    @ProtoField(tag = 7, type = STRING)
    public String scope;

    public AuthQueryRequestPB() {
    }

    public AuthQueryRequestPB(AuthQueryRequestPB builder) {
        super(builder);
        // A null source leaves all seven fields null.
        if (builder != null) {
            this.pageNum = builder.pageNum;
            this.pageSize = builder.pageSize;
            // Each list is copied, so later changes to the source's lists do not show up in this
            // request.
            this.preciseIncludedScopes = copyOf(builder.preciseIncludedScopes);
            this.preciseExcludedScopes = copyOf(builder.preciseExcludedScopes);
            this.vagueIncludedScopes = copyOf(builder.vagueIncludedScopes);
            this.vagueExcludedScopes = copyOf(builder.vagueExcludedScopes);
            this.scope = builder.scope;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthQueryRequestPB)) {
            return false;
        }
        AuthQueryRequestPB o2 = (AuthQueryRequestPB) o;
        return equals(pageNum, o2.pageNum)
                && equals(pageSize, o2.pageSize)
                && equals(preciseIncludedScopes, o2.preciseIncludedScopes)
                && equals(preciseExcludedScopes, o2.preciseExcludedScopes)
                && equals(vagueIncludedScopes, o2.vagueIncludedScopes)
                && equals(vagueExcludedScopes, o2.vagueExcludedScopes)
                && equals(scope, o2.scope);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Example: pageNum 1, pageSize 10, all else null. 1*37+10 = 47; the four lists each
            // multiply by 37 and add 1, giving 88137627. The final *37 overflows to -1033875097,
            // which is still a valid hash.
            hashCode = (pageNum != null ? pageNum.hashCode() : 0);
            hashCode = hashCode * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            // A null list adds 1, the same as an empty list's hash, while null scalar fields add
            // 0.
            hashCode = hashCode * 37 + (preciseIncludedScopes != null ? preciseIncludedScopes.hashCode() : 1);
            hashCode = hashCode * 37 + (preciseExcludedScopes != null ? preciseExcludedScopes.hashCode() : 1);
            hashCode = hashCode * 37 + (vagueIncludedScopes != null ? vagueIncludedScopes.hashCode() : 1);
            hashCode = hashCode * 37 + (vagueExcludedScopes != null ? vagueExcludedScopes.hashCode() : 1);
            hashCode = hashCode * 37 + (scope != null ? scope.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public final AuthQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PAGENUM:
                this.pageNum = (Integer) value;
                break;
            case TAG_PAGESIZE:
                this.pageSize = (Integer) value;
                break;
            case TAG_PRECISEINCLUDEDSCOPES:
                // The value is stored as a copy that cannot be modified. A value that is not a
                // List throws ClassCastException, but the unchecked generic cast does not check
                // element types.
                this.preciseIncludedScopes = immutableCopyOf((List<String>) value);
                break;
            case TAG_PRECISEEXCLUDEDSCOPES:
                this.preciseExcludedScopes = immutableCopyOf((List<String>) value);
                break;
            case TAG_VAGUEINCLUDEDSCOPES:
                this.vagueIncludedScopes = immutableCopyOf((List<String>) value);
                break;
            case TAG_VAGUEEXCLUDEDSCOPES:
                this.vagueExcludedScopes = immutableCopyOf((List<String>) value);
                break;
            case TAG_SCOPE:
                // The cast throws ClassCastException if value is not a String.
                this.scope = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

}
