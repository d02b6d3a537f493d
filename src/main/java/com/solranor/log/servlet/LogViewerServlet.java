package com.solranor.log.servlet;

import com.solranor.log.LogViewerEngineInitialization;
import com.solranor.log.exception.LogViewerConfigException;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class LogViewerServlet extends HttpServlet {

	private Logger LOG = Logger.getLogger(this.getClass());

	@Override
	public void init(ServletConfig config) throws ServletException {
		try {
			getLOG().info("LogViewer- init configuared in Deployment Description");
			super.init(config);
			String logviewerFilename = config.getInitParameter("LogViewer");
			String reportFilename = config.getInitParameter("ReportPath");
			if (logviewerFilename == null) {
				throw new LogViewerConfigException("\"LogViewer\" property in Deployment Description is not found");
			}
			if (reportFilename == null) {
				throw new LogViewerConfigException("\"ReportPath\" property in Deployment Description is not found");
			}
			LogViewerEngineInitialization.setConfigInfo(logviewerFilename);
			LogViewerEngineInitialization.setReportPath(reportFilename);
		} catch (LogViewerConfigException ex) {
			getLOG().error("LogViewer- property is not configuared in Deployment Description", ex);
		}
	}

	/**
	 * Processes requests for both HTTP
	 *
	 * methods.
	 *
	 *
	 *
	 * @param request servlet request
	 *
	 * @param response servlet response
	 *
	 * @throws ServletException if a servlet-specific error occurs
	 *
	 * @throws IOException if an I/O error occurs
	 *
	 */

	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	}

	/**
	 *
	 * Handles the HTTP <code>GET</code> method.
	 *
	 *
	 *
	 * @param request servlet request
	 *
	 * @param response servlet response
	 *
	 * @throws ServletException if a servlet-specific error occurs
	 *
	 * @throws IOException if an I/O error occurs
	 *
	 */

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 *
	 * Handles the HTTP <code>POST</code> method.
	 *
	 *
	 *
	 * @param request servlet request
	 *
	 * @param response servlet response
	 *
	 * @throws ServletException if a servlet-specific error occurs
	 *
	 * @throws IOException if an I/O error occurs
	 *
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 *
	 * Returns a short description of the servlet.
	 *
	 *
	 *
	 * @return a String containing servlet description
	 *
	 */
	@Override
	public String getServletInfo() {
		return "Log Viewer Servelet.";
	}

	public Logger getLOG() {
		return LOG;
	}
}
