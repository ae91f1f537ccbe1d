// Stand-in server (stubs/server): the endpoints of one part of the app. Each part keeps its own class
// in package stubserver whose name ends in "Endpoints" (StartupEndpoints, WeatherEndpoints, ...); the
// server finds and registers every such class when it starts.
package stubserver;

public interface EndpointGroup {
    void register(Routes routes);
}
