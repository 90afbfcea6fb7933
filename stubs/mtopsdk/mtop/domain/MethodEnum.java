// Stand-in for the vendor's mtop gateway SDK (mtopsdk): the HTTP method of a request.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}
