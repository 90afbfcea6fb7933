// Stand-in for the vendor's mtop gateway SDK (mtopsdk): the base of a parsed API answer.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo {
    public abstract Object getData();
}
