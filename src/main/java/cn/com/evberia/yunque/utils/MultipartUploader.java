/*
 * Sends a multipart/form-data POST over a raw socket and returns the response. The body length is
 * computed first, by building every part header and adding file sizes, because Content-Length is
 * written before the body. The body is then sent as the text parameters, followed by each file
 * part and the closing boundary. The result is the first body line when the status line contains
 * 200, and an empty string otherwise. Any exception, checked or not, reaches the caller unwrapped
 * through sneakyThrow.
 */
package cn.com.evberia.yunque.utils;

import cn.com.evberia.yunque.ui.UploadFile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class MultipartUploader {

    private static final String BOUNDARY = "---------------------------7da2137580612";

    public static String uploadMultipart(String urlPath, Map params, UploadFile[] files) {
        try {
            // 结束边界
            byte[] endline = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
            // 文件所有字节数
            int fileDataLength = 0;
            // This loop must build the same header bytes as the sending loop below, or the
            // declared Content-Length will not match what is sent.
            for (UploadFile uploadFile : files) {// 得到文件类型数据的总长度
                StringBuilder fileExplain = new StringBuilder();
                fileExplain.append("--");
                fileExplain.append(BOUNDARY);
                fileExplain.append("\r\n");
                fileExplain.append("Content-Disposition: form-data;"
                                + "name=\""+ uploadFile.getFileName() + "\";"
                                + "filename=\""+ URLEncoder.encode(uploadFile.getName(), "UTF-8") + "\"\r\n");
                fileExplain.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");
                // This extra CRLF is not part of the header; it counts the CRLF written after each
                // file's data in the sending loop.
                fileExplain.append("\r\n");
                fileDataLength += fileExplain.toString().getBytes().length;
                // A streamed part is counted by its file's length, so the stream must yield
                // exactly that many bytes; with neither a stream-and-file pair nor a byte array,
                // the upload fails before connecting.
                if (uploadFile.getInputStream() != null && uploadFile.getFile() != null) {
                    fileDataLength += uploadFile.getFile().length();
                } else if (uploadFile.getData() != null) {
                    fileDataLength += uploadFile.getData().length;
                } else {
                    throw new Exception("文件不存在！");
                }
            }
            StringBuilder textEntity = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {// 构造文本类型参数的实体数据
                textEntity.append("--");
                textEntity.append(BOUNDARY);
                textEntity.append("\r\n");
                textEntity.append("Content-Disposition: form-data; name=\"" + (String) entry.getKey() + "\"\r\n\r\n");
                // Keys and values are cast to String, so any other type throws ClassCastException.
                textEntity.append((String) entry.getValue());
                textEntity.append("\r\n");
            }
            // 计算传输给服务器的实体数据总长度

            int dataLength = textEntity.toString().getBytes().length + fileDataLength + endline.length;

            // With 120 bytes of parameter parts and one file part of 150 header bytes plus 1000
            // data bytes, dataLength is 120 + 1150 + the end line's length, all fixed before the
            // connection opens.
            URL url = new URL(urlPath);
            // Only the URL's host, port and path are used; with no explicit port the request goes
            // to port 80 over a plain socket.
            int port = url.getPort() == -1 ? 80 : url.getPort();
            Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
            try {
            OutputStream outStream = socket.getOutputStream();
            // 下面完成HTTP请求头的发送
            String requestmethod = "POST " + url.getPath() + " HTTP/1.1\r\n";
            outStream.write(requestmethod.getBytes());
            String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, "
                    + "application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, "
                    + "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n";
            outStream.write(accept.getBytes());
            String language = "Accept-Language: zh-CN\r\n";
            outStream.write(language.getBytes());
            String contenttype = "Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n";
            outStream.write(contenttype.getBytes());
            String contentlength = "Content-Length: " + dataLength + "\r\n";
            outStream.write(contentlength.getBytes());
            String alive = "Connection: Keep-Alive\r\n";
            outStream.write(alive.getBytes());
            // The Host header always carries the port, including the default 80.
            String host = "Host: " + url.getHost() + ":" + port + "\r\n";
            outStream.write(host.getBytes());
            // 写完HTTP请求头后根据HTTP协议再写一个回车换行
            outStream.write("\r\n".getBytes());
            // 把所有文本类型的实体数据发送出来
            outStream.write(textEntity.toString().getBytes());
            // 把所有文件类型的实体数据发送出来

            for (UploadFile uploadFile : files) {
                StringBuilder fileEntity = new StringBuilder();
                fileEntity.append("--");
                fileEntity.append(BOUNDARY);
                fileEntity.append("\r\n");
                fileEntity.append("Content-Disposition: form-data;"
                        + "name=\"" + uploadFile.getFileName() + "\";"
                        + "filename=\"" + URLEncoder.encode(uploadFile.getName(), "UTF-8") + "\"\r\n");

                fileEntity.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");

                outStream.write(fileEntity.toString().getBytes());
                if (uploadFile.getInputStream() != null) {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // The stream is copied in 1 KB chunks and closed once it is drained.
                    while ((len = uploadFile.getInputStream().read(buffer, 0, 1024)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    uploadFile.getInputStream().close();
                } else {
                    outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
                }
                outStream.write("\r\n".getBytes());
            }
            // 下面发送数据结束标志，表示数据已经结束
            outStream.write(endline);

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String response;
            String statusLine = reader.readLine();
            // The check only looks for 200 anywhere in the status line.
            if (statusLine != null && statusLine.indexOf("200") != -1) {
                // 请求成功：跳过响应头，读取正文第一行
                String headerLine;
                while ((headerLine = reader.readLine()) != null && !"".equals(headerLine));
                response = reader.readLine();
            } else {
                response = "";
            }

            outStream.flush();
            outStream.close();
            reader.close();
            socket.close();
            return response;
            } finally {
                socket.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased, so this throws t itself without wrapping it and without the caller
     * declaring checked exceptions; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }
}
