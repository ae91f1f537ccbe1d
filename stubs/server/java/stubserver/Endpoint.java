// Stand-in server (stubs/server): one endpoint, computing its reply from the request and the data
// files of stubs/data.
package stubserver;

@FunctionalInterface
public interface Endpoint {
    Reply handle(StubRequest request) throws Exception;
}
