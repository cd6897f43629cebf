/*
 * Stand-in for the platform that loads this module: it loads the entity store from a JSON data
 * file, registers the services reached through DispatchServiceHelper, and serves over HTTP on
 * 127.0.0.1 (port: setting mal.host.port, default 8080):
 *   POST /webapi/<class>/<method>?userId=&orgId=   body: JSON parameter map -> the ApiResult
 *   GET|POST /<controller>/<mapping>/<method mapping>?...  (@ApiController classes) -> the CustomApiResult
 */
package stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.entity.api.ApiResult;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.scm.common.webApi.IWebApiService;
import kd.scm.mal.webapi.controller.MalSearchController;
import kd.scm.pmm.service.PmmMainPageConfigService;

import net.sf.json.JSON;

public class Host {
    private static final List<Class<?>> CONTROLLERS = List.of(MalSearchController.class);
    public static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(JSON.class, new JsonSerializer<>() {
                @Override
                public void serialize(JSON value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                    gen.writeRawValue(value.toString());
                }
            }));

    public static void boot(InputStream data) throws IOException {
        EntityStore.clear();
        EntityStore.load(data);
        DispatchServiceHelper.register("scm", "pmm", "PmmMainPageConfigService", new PmmMainPageConfigService());
    }

    /** Sets the request context as the platform does for each request. */
    public static void login(long userId, long orgId) {
        RequestContext context = new RequestContext();
        context.setCurrUserId(userId);
        context.setOrgId(orgId);
        RequestContext.set(context);
    }

    public static ApiResult callWebApi(String className, String methodName, Map<String, Object> params) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className);
        if (!IWebApiService.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(className + " is not a web API service");
        }
        Method method = type.getMethod(methodName, Map.class);
        try {
            return (ApiResult) method.invoke(type.getDeclaredConstructor().newInstance(), params);
        } catch (InvocationTargetException e) {
            return ApiResult.fail(e.getCause().getMessage());
        }
    }

    public static Object callController(String path, Map<String, String> query, String body) throws ReflectiveOperationException, IOException {
        for (Class<?> type : CONTROLLERS) {
            String base = "/" + type.getAnnotation(ApiController.class).value() + "/" + type.getAnnotation(ApiMapping.class).value() + "/";
            for (Method method : type.getMethods()) {
                ApiGetMapping get = method.getAnnotation(ApiGetMapping.class);
                ApiPostMapping post = method.getAnnotation(ApiPostMapping.class);
                String mapping = get != null ? get.value() : post != null ? post.value() : null;
                if (mapping == null || !path.equals(base + mapping)) {
                    continue;
                }
                Object[] args = new Object[method.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Parameter parameter = method.getParameters()[i];
                    if (parameter.isAnnotationPresent(ApiRequestBody.class)) {
                        args[i] = MAPPER.readValue(body == null || body.isBlank() ? "{}" : body, parameter.getType());
                    } else if (parameter.isAnnotationPresent(ApiParam.class)) {
                        String value = query.get(parameter.getName());
                        if (value == null && parameter.getAnnotation(ApiParam.class).required()) {
                            return CustomApiResult.fail("400", parameter.getName() + " is required");
                        }
                        args[i] = value == null ? (parameter.getType().isPrimitive() ? 0 : null) : MAPPER.convertValue(value, parameter.getType());
                    }
                }
                try {
                    return method.invoke(type.getDeclaredConstructor().newInstance(), args);
                } catch (InvocationTargetException e) {
                    return CustomApiResult.fail("500", e.getCause().getMessage());
                }
            }
        }
        return CustomApiResult.fail("404", "no API at " + path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        login(Long.parseLong(query.getOrDefault("userId", "0")), Long.parseLong(query.getOrDefault("orgId", "0")));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        Object answer;
        int status = 200;
        try {
            if (path.startsWith("/webapi/")) {
                String[] parts = path.split("/");
                Map<String, Object> params = body.isBlank() ? new HashMap<>() : MAPPER.readValue(body, new TypeReference<Map<String, Object>>() {
                });
                answer = callWebApi(parts[2], parts[3], params);
            } else {
                answer = callController(path, query, body);
            }
        } catch (Exception e) {
            status = 400;
            answer = ApiResult.fail(e.toString());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Host::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        try (InputStream data = new FileInputStream(System.getProperty("mal.data", "stubs/data.json"))) {
            boot(data);
        }
        int port = start(Integer.parseInt(System.getProperty("mal.host.port", "8080"))).getAddress().getPort();
        System.out.println("mall web API host listening on http://127.0.0.1:" + port);
    }
}
