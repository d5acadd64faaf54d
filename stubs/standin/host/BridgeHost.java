// Stand-in for the web-service toolkit's server that hosts RepositoryBridge: serves each public bridge
// call as POST /<method> over HTTP, parameters and results in java.io.DataInput/DataOutput form.
package standin.host;

import com.bo.repo_bridge.RepositoryBridge;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BridgeHost {
    private final RepositoryBridge bridge;
    private final Map<String, Method> calls = new HashMap<>();

    BridgeHost(RepositoryBridge bridge) {
        this.bridge = bridge;
        // Bridge calls: public methods declared by RepositoryBridge whose result goes on the wire
        // (the facade/proxy getters return objects and are not served).
        for (Method m : RepositoryBridge.class.getDeclaredMethods()) {
            Class<?> r = m.getReturnType();
            if (Modifier.isPublic(m.getModifiers())
                    && (r == byte[].class || r == int.class || r == boolean.class))
                calls.put(m.getName(), m);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        BridgeHost host = new BridgeHost(new RepositoryBridge());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", host::handle);
        server.start();
        System.out.println("BridgeHost listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Method m = calls.get(ex.getRequestURI().getPath().substring(1));
            if (m == null) {
                reply(ex, 404, text("no such method"));
                return;
            }
            DataInputStream in = new DataInputStream(ex.getRequestBody());
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            WSTKInvocationStatus status = null;
            WSTKResponseWrapper response = null;
            try {
                for (int i = 0; i < types.length; i++) {
                    Class<?> t = types[i];
                    if (t == String.class) args[i] = in.readUTF();
                    else if (t == int.class) args[i] = in.readInt();
                    else if (t == boolean.class) args[i] = in.readBoolean();
                    else if (t == byte[].class) args[i] = readBytes(in);
                    else if (t == WSTKRequestWrapper.class) args[i] = new WSTKRequestWrapper(in);
                    else if (t == WSTKInvocationStatus.class) args[i] = status = new WSTKInvocationStatus();
                    else if (t == WSTKResponseWrapper.class) args[i] = response = new WSTKResponseWrapper();
                    else throw new IllegalStateException("unsupported parameter type " + t.getName());
                }
            } catch (EOFException e) {
                reply(ex, 400, text("malformed body: " + e));
                return;
            }
            Object result;
            try {
                result = m.invoke(bridge, args);
            } catch (InvocationTargetException e) {
                reply(ex, 500, text(String.valueOf(e.getCause())));
                return;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buf);
            out.writeInt(status == null ? 0 : status.code);
            out.writeUTF(status == null ? "" : status.message);
            Class<?> r = m.getReturnType();
            if (r == byte[].class) writeBytes(out, (byte[]) result);
            else if (r == int.class) out.writeInt((Integer) result);
            else if (r == boolean.class) out.writeBoolean((Boolean) result);
            if (response != null) {
                out.writeInt(response.getBufferSize());
                writeBytes(out, response.getChunks());
            }
            out.flush();
            reply(ex, 200, buf.toByteArray());
        }
    }

    /** byte[] on the wire: int length then the bytes; length -1 stands for null. */
    private static byte[] readBytes(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) return null;
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b == null ? -1 : b.length);
        if (b != null) out.write(b);
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        if (code != 200) ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
