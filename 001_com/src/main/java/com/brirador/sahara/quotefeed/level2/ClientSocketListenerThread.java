/*
 * Serves one connected client on a daemon thread. run reads frames that start with byte 1 and end
 * with byte 2. interpretMessage strips those two bytes and dispatches on the text before the first
 * '='. REQUEST writes a serialized clone of the session's quote book for one security, WATCH and
 * UNWATCH pass semicolon-separated symbols to the shared session, and CLOSECONN closes the
 * connection. The output stream is opened in the constructor and the input stream in run, and
 * closeConnection closes both plus the socket and clears run, which ends the read loop.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class ClientSocketListenerThread extends Thread {

    private String className="ClientSocketListenerThread";

    public ClientSocketListenerThread(Socket socket, ILevel2ServerSession session) {
        try {
            setDaemon(true);
            this.socket=socket;
            // Creating the ObjectOutputStream writes its stream header to the client at once. If
            // any step fails, the socket is closed and run stays false, so the read loop is never
            // entered.
            objOutStream = new ObjectOutputStream(socket.getOutputStream());
            this.session=session;
            run=true;
        } catch (Exception e) {
            e.printStackTrace();
            run=false;
            try {
                socket.close();
            } catch (Exception ee) {
                Log.error(className,"ClientSocketListenerThread","error closing socket, ignoring");
            }
        }
    }

    String runMethod="run()";
    String stxError="command did not start with an STX character";
    public void run() {
        try {
            inStream=new BufferedInputStream(socket.getInputStream());
            StringBuffer sb=new StringBuffer();
            int c;

            while (run) {
                // Each pass assembles one frame from scratch in the reused buffer.
                sb.delete(0,sb.length());

                c=inStream.read();
                if(c==-1) {
                    // end of stream, the client has gone away
                    closeConnection();
                    return;
                }

                //wait for an STX
                if(c==1) {
                    sb.append((char)c);
                }else{
                    // Any byte other than 1 seen while waiting for a frame start is logged and
                    // dropped, one byte per pass.
                    Log.error(className,runMethod, stxError);
                    continue;
                }

                c=inStream.read();
                // Collects bytes up to the terminating 2. A second 1 before it discards the
                // partial frame and restarts with that byte: the bytes 1, 'A', 1, 'B', 2 leave the
                // buffer holding 1, 'B', 2.
                while(!(c==2)) {
                    if(c==-1) {
                        // End of stream in the middle of a frame drops the partial frame and
                        // closes the connection.
                        closeConnection();
                        return;
                    }
                    if(c==1) {
                        Log.error(className,runMethod, "command not terminated by ETX character, ignoring "+sb.toString());
                        sb.delete(0,sb.length());
                    }
                    sb.append((char)c);
                    c=inStream.read();
                }
                // The end byte is kept so that trimMessage can strip exactly one character from
                // each end.
                sb.append((char)c);

                interpretMessage(sb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(className,runMethod, "Socket error, closing connection");
            closeConnection();
        }
    }

    protected void interpretMessage(StringBuffer msgBuffer) throws Exception {
        trimMessage(msgBuffer);
        // A message without '=' makes indexOf return -1, so substring throws. The exception leaves
        // run's loop through its catch, which closes the connection.
        String command=msgBuffer.substring(0,msgBuffer.indexOf("=")).toString();
        // After CLOSECONN the remaining checks still run but cannot match; the cleared run flag
        // stops the loop once this frame returns.
        if(command.equals("CLOSECONN")) {
            closeConnection();
        }

        if(command.equals("REQUEST")) {
            StringBuffer commandArgument=new StringBuffer(msgBuffer.substring(msgBuffer.indexOf("=")+1));
            // The argument loses its first and last character, so a body such as REQUEST=[IBM]
            // looks up IBM.
            commandArgument.delete(commandArgument.length()-1, commandArgument.length()).delete(0,1);
            Security security=sM.getSecurity(commandArgument.toString());
            doDispatchQuoteBook(security);
        }

        if(command.equals("WATCH")) {
            StringBuffer commandArgument=new StringBuffer(msgBuffer.substring(msgBuffer.indexOf("=")+1));
            commandArgument.delete(commandArgument.length()-1, commandArgument.length()).delete(0,1);
            // For a body such as WATCH=[IBM;MSFT], this yields IBM and MSFT.
            String[] s=commandArgument.toString().split(";");
            doRegisterSymbols(s);
        }

        if(command.equals("UNWATCH")) {
            StringBuffer commandArgument=new StringBuffer(msgBuffer.substring(msgBuffer.indexOf("=")+1));
            commandArgument.delete(commandArgument.length()-1, commandArgument.length()).delete(0,1);
            String[] s=commandArgument.toString().split(";");
            doUnregisterSymbols(s);
        }
    }

    protected void trimMessage(StringBuffer msgBuffer) {
        msgBuffer.deleteCharAt(0);
        msgBuffer.deleteCharAt(msgBuffer.length()-1);
    }

    protected void doDispatchQuoteBook(Security security) {
        try {
            // Writes a clone rather than the session's live book. When the session has no book for
            // the ticker, nothing is sent back. An IOException while writing closes the
            // connection.
            OrderedQuoteBook quoteBook=session.getQuoteBook(security.getTickerSymbol());
            if (quoteBook!=null) {
                quoteBook=(OrderedQuoteBook)quoteBook.clone();
                quoteBook.writeSelf2Stream(objOutStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeConnection();
        }
    }

    protected void doRegisterSymbols(String[] symbols) throws Exception {
       session.register(symbols);
    }

    private void doUnregisterSymbols(String[] symbols) throws Exception {
      session.unregister(symbols);
    }

    /**
     * Called from run on end of stream or on errors, and from interpretMessage on CLOSECONN.
     * Clearing run makes the loop in run exit after the current frame.
     */
    protected void closeConnection() {
        Log.info("SocketListenerThread","closeConnection()","Closing Connection");
        try {
            inStream.close();
            objOutStream.close();
            socket.close();
        } catch (Exception ee) {
            Log.error(className,"run","error closing socket, ignoring");
        }
        System.out.println("SocketListenerThread Setting run to false, good night sweet prince");
        run=false;
    }

    protected BufferedInputStream inStream;
    protected ObjectOutputStream objOutStream;
    protected Socket socket;
    protected boolean run;
    protected ILevel2ServerSession session;
    /**
     * Resolves REQUEST arguments to securities.
     */
    private SecurityMaster sM=SecurityMaster.getInstance();
}
