/*
 * Uploads one local file to an FTP server with the credentials held in UserDao and returns an HTTP
 * address for it. upload connects on port 21, logs in, switches to binary mode, makes sure the
 * target directory exists and stores the file under its base name. The finally block disconnects
 * whenever a client was created and ignores disconnect errors.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import ixmebex.cn.dsns_znjj.dao.UserDao;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUploadClient {
	
	public FTPUploadClient() {
	}
	
	public String upload(String path, String filePath) throws Exception {
		FTPClient ftpClient = null;
		try {
			ftpClient = new FTPClient();
			ftpClient.connect(UserDao.FTP_SERVER_HOST_IP, 21);
			ftpClient.login(UserDao.FTP_SERVER_ACCOUNT, UserDao.FTP_SERVER_PASSWORD);
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			int reply = ftpClient.getReplyCode();
			// The reply code checked is the one from the last command sent, the file-type switch.
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				throw new Exception("ftp login fail");
			}
			// When the directory is missing it is created with a single makeDirectory call and
			// then entered.
			boolean isHas = ftpClient.changeWorkingDirectory(path);
			if(!isHas){
				if(!ftpClient.makeDirectory(path)){//文件夹创建失败
					throw new Exception("directory create fail");
				}else {//文件夹创建成功
					ftpClient.changeWorkingDirectory(path);
				}
			}
			
			File file = new File(filePath);
			FileInputStream input = new FileInputStream(file);
			boolean stored;
			try {
				stored = ftpClient.storeFile(file.getName(), input);//以文件名存储
			} finally {
				input.close();
			}
			if (!stored) {
				throw new Exception("ftp store fail");
			}
			
			// path is placed right after "/smart360", so it should begin with a slash. For path
			// "/img" and file "/sdcard/a.jpg", the string passed to Hosts.url ends in
			// "/smart360/img/a.jpg".
			return Hosts.url("http://"+UserDao.FTP_SERVER_HOST_IP+"/smart360"+path+"/"+file.getName());
		} finally {
			if (ftpClient != null) {
				try {
					ftpClient.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}
	
}
