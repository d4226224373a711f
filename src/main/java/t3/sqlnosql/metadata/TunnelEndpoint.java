/*
 * Gives the address a connection should use: the local end of an SSH tunnel when one is present,
 * and otherwise the host and port given directly. close shuts the tunnel, if there is one, and
 * then calls SshTunnels.release for the connection info.
 */
package t3.sqlnosql.metadata;

import t3.utils.tunnel.SshTunnel;
import t3.utils.tunnel.SshTunnels;
import t3.sqlnosql.connection.SqlConnectionInfo;

class TunnelEndpoint implements TunnelHandle {

    final SshTunnel sshTunnel;
    final String host;
    final int port;
    final SqlConnectionInfo connectionInfo;
    final AbstractDatabase owner;

    TunnelEndpoint(AbstractDatabase owner, SshTunnel sshTunnel, String host, int port, SqlConnectionInfo connectionInfo) {
        this.owner = owner;
        this.sshTunnel = sshTunnel;
        this.host = host;
        this.port = port;
        this.connectionInfo = connectionInfo;
    }

    @Override
    public String getHost() {
        return (sshTunnel == null) ? host : sshTunnel.getLocalHost();
    }

    @Override
    public int getPort() {
        return (sshTunnel == null) ? port : sshTunnel.getLocalPort();
    }

    @Override
    public void close() throws Exception {
        if(sshTunnel != null)
            sshTunnel.close();

        // Release runs even when there is no tunnel object.
        SshTunnels.release(connectionInfo);
    }
}
