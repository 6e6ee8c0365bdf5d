/*
 * Stand-in for the ad server, not the real one: serves the files of FOLDER as ads on 127.0.0.1.
 * Start: java stubs/AdServer.java PORT FOLDER
 * GET /ad/NAME: {"type": NAME's extension, "url": its /files/NAME, "clk": its /clk/NAME}
 * GET /files/NAME: the bytes of FOLDER/NAME, 404 when there is none
 * GET /clk/NAME: counts the click and prints it
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer
{
	public final AtomicInteger clicks = new AtomicInteger();

	private HttpServer server = null;

	private File folder = null;

	public AdServer(int port, File folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public final String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public final void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String[] path = exchange.getRequestURI().getPath().split("/", 3);
		String name = path.length == 3 ? path[2] : "";
		File file = new File(folder, name);
		byte[] body = new byte[0];
		int status = 200;
		if (path[1].equals("ad"))
			body = ("{\"type\": \"" + name.substring(name.lastIndexOf('.') + 1) + "\", \"url\": \"" + getUrl()
					+ "/files/" + name + "\", \"clk\": \"" + getUrl() + "/clk/" + name + "\"}").getBytes("UTF-8");
		else if (path[1].equals("files") && file.isFile())
			body = Files.readAllBytes(file.toPath());
		else if (path[1].equals("clk"))
			System.out.println("click " + clicks.incrementAndGet() + " on " + name);
		else
			status = 404;
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		new AdServer(Integer.parseInt(args[0]), new File(args[1]));
	}
}
