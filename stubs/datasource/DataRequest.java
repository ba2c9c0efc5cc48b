// Stand-in for the media library's data spec: here, the local UDP port to open (0: any).
package datasource;

public class DataRequest {
    public final int port;

    public DataRequest(int port) {
        this.port = port;
    }
}
